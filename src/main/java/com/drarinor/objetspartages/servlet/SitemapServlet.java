/*
 * Serves a sitemap for a site alias on GET, either inline as XML or as a file download, or relays
 * a ping to a search-engine submission URL and mirrors its HTTP status. The request parameters
 * choose the branch: a non-blank alias is required, then mode XML or file selects generation
 * through the generator bean from SEOUtil. Otherwise a submit URL is fetched only if the private
 * check finds that it starts with the URL of an engine held by the SearchEngineManager bean.
 */
package com.drarinor.objetspartages.servlet;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.ixtevo.seo.bean.SearchEngineBean;
import com.ixtevo.seo.sitemap.ModuleSiteMap;
import com.ixtevo.seo.sitemap.SearchEngineManager;
import com.ixtevo.seo.util.SEOUtil;
import com.calrafen.servlet.ExtensionServlet;
import com.drarinor.utils.ContexteUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.lang3.StringUtils;

/**
 * Génère le plan du site (sitemap) pour un alias donné, ou soumet une URL de notification.
 */
@WebServlet(name = "sitemapServlet", urlPatterns = "/servlet/sitemap", loadOnStartup = 0)
public class SitemapServlet extends ExtensionServlet {

    /**
     * The constant serialVersionUID.
     */
    private static final long serialVersionUID = -6267584230410387865L;

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        // Blank or absent parameters become empty strings, so the later checks always compare
        // non-null values.
        String submit = StringUtils.defaultIfBlank(req.getParameter("submit"), "");
        String alias = StringUtils.defaultIfBlank(req.getParameter("alias"), "");
        String mode = StringUtils.defaultIfBlank(req.getParameter("mode"), "");

        // With a blank alias nothing is set or written, so the container's default response goes
        // back to the client.
        if (StringUtils.isNotBlank(alias)) {
            if (StringUtils.isNotBlank(mode) && ("XML".equals(mode) || "file".equals(mode))) {
                try {
                    // Any exception raised while generating, including during the context lookup,
                    // is reported as a 500 carrying the exception message.
                    String xmlString = SEOUtil.getGenerator().genererSitemap(ContexteUtil.getContexteUniv(), alias);
                    resp.setCharacterEncoding("UTF-8");
                    if (StringUtils.isNotBlank(mode) && "file".equals(mode)) {
                        resp.setContentType("application/octet-stream");
                        // Quotes, carriage returns and line feeds are stripped so the alias cannot
                        // close the quoted filename or split the header; for example, alias a"b
                        // gives the file name ab.xml.
                        resp.setHeader("Content-Disposition", String.format("attachment;filename=\"%s.xml\"", alias.replaceAll("[\"\\r\\n]", "")));
                    } else {
                        resp.setContentType("application/xml");
                    }
                    resp.getWriter().write(xmlString);
                } catch (Exception e) {
                    resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
                }
            } else if (StringUtils.isNotBlank(submit) && isUrlDeSoumission(submit)) {
                HttpClient client = new HttpClient();
                HttpMethod httpMethod = new GetMethod(submit);
                try {
                    // The remote server's status code becomes this response's status, and nothing
                    // from the remote body is copied back.
                    resp.setStatus(client.executeMethod(httpMethod));
                } catch (IOException e) {
                    resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
                } finally {
                    // Releasing in finally frees the connection whether the call returned or
                    // threw.
                    httpMethod.releaseConnection();
                }

            } else {
                // Reached when mode is neither XML nor file and submit is blank or matches no
                // declared engine URL.
                resp.sendError(HttpServletResponse.SC_NOT_FOUND);
            }
        }
    }

    /**
     * Seule une URL qui commence par l'URL de soumission d'un moteur de recherche déclaré est interrogée.
     */
    private static boolean isUrlDeSoumission(String submit) {
        SearchEngineManager searchEngineManager = (SearchEngineManager) ApplicationContextManager.getBean(ModuleSiteMap.ID_EXTENSION, SearchEngineManager.ID_BEAN);
        for (SearchEngineBean searchEngine : searchEngineManager.getSearchEngines().values()) {
            // Each declared engine is tried as a prefix and the first match returns true, so an
            // empty engine map always yields false.
            if (StringUtils.startsWith(submit, searchEngine.getUrl())) {
                return true;
            }
        }
        return false;
    }
}
