<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,java.net.URLEncoder,com.jaldavex.jtf.core.InfoBean,com.ixtevo.seo.bean.SearchEngineBean" %>
<% InfoBean infoBean = (InfoBean) request.getAttribute("infoBean"); %>
<html>
<head><title>Soumission de la sitemap <%= infoBean.get("CODE") %></title></head>
<body>
<%@ include file="messages.jspf" %>
<ul>
<% for (Object moteur : ((Map<?, ?>) infoBean.get("SEARCH_ENGINES")).values()) { SearchEngineBean searchEngine = (SearchEngineBean) moteur;
    String submit = searchEngine.getUrl() + URLEncoder.encode((String) infoBean.get("LINK"), "UTF-8"); %>
    <li><a href="/servlet/sitemap?alias=<%= infoBean.get("CODE") %>&amp;submit=<%= URLEncoder.encode(submit, "UTF-8") %>"><%= searchEngine.getName() %></a></li>
<% } %>
</ul>
</body>
</html>
