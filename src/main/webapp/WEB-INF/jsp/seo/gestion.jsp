<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.jaldavex.jtf.core.InfoBean" %>
<% InfoBean infoBean = (InfoBean) request.getAttribute("infoBean"); %>
<html>
<head><title><%= infoBean.get("TITRE_ECRAN") %></title></head>
<body>
<h1><%= infoBean.get("TITRE_ECRAN") %></h1>
<%@ include file="messages.jspf" %>
<table>
<% for (Object element : (Collection<?>) infoBean.get("SITES")) { Map<?, ?> site = (Map<?, ?>) element; %>
    <tr>
        <td><%= site.get("alias") %></td>
        <td><%= site.get("code") %></td>
        <td><a href="/servlet/sitemap?mode=XML&amp;alias=<%= site.get("code") %>">XML</a></td>
        <td><a href="/servlet/sitemap?mode=file&amp;alias=<%= site.get("code") %>">Fichier</a></td>
        <td><a href="/servlet/com.jaldavex.jtf.core.SG?PROC=GENERER_SITEMAP&amp;ACTION=SOUMETTRE&amp;CODE=<%= site.get("code") %>&amp;LINK=<%= site.get("link") %>">Soumettre</a></td>
    </tr>
<% } %>
</table>
</body>
</html>
