/*
 * Routes on PROC: IDENTIFICATION logs in by user code alone and stores an AutorisationBean in the
 * session; no PROC lists the modules visible to it; any other PROC runs the class named by the
 * first loaded extension defining processus.PROC, built from the request's first parameter values
 * and a copy of the session attributes. After the process, a redirect screen takes precedence,
 * otherwise the logical screen picks the JSP, and with neither the reply is 404.
 */
package com.jaldavex.jtf.core;

import com.calrafen.core.config.PropertyHelper;
import com.calrafen.extension.ExtensionHelper;
import com.calrafen.extension.module.composant.Composant;
import com.calrafen.servlet.ExtensionServlet;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.jaldavex.jtf.database.GestionnaireProcessus;
import com.jaldavex.jtf.database.OMContext;
import com.jaldavex.jtf.database.ProcessusBean;
import com.jaldavex.jtf.database.SessionUtilisateur;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Tient lieu du back office du CMS : connexion par code utilisateur (sans mot de passe), cookie de
 * session, accueil listant les modules visibles, et processus déclarés par les extensions dans leurs
 * propriétés (processus.&lt;PROC&gt;=classe), dont l'écran est la JSP
 * /WEB-INF/jsp/&lt;extension&gt;/&lt;écran&gt;.jsp.
 */
@WebServlet("/servlet/com.jaldavex.jtf.core.SG")
public class SG extends ExtensionServlet {

    private static final String URL_SG = "/servlet/com.jaldavex.jtf.core.SG";

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        String proc = req.getParameter("PROC");
        HttpSession session = req.getSession();
        resp.setContentType("text/html;charset=UTF-8");
        if ("IDENTIFICATION".equals(proc)) {
            // CREER_COOKIE : la session ouverte ci-dessus suffit à donner le cookie
            if ("CONNECTER".equals(req.getParameter("ACTION"))) {
                connecter(req, resp, session);
            }
        } else if (proc == null) {
            StringBuilder accueil = new StringBuilder("<html><body><ul>");
            for (String idExtension : ApplicationContextManager.getIdsExtension()) {
                for (Object module : ExtensionHelper.getExtensionManager().getExtension(idExtension).getModules()) {
                    if (((Composant) module).isVisible((AutorisationBean) session.getAttribute("AUTORISATIONS"))) {
                        accueil.append("<li>").append(module.getClass().getSimpleName()).append("</li>");
                    }
                }
            }
            resp.getWriter().write(accueil.append("</ul></body></html>").toString());
        } else {
            for (String idExtension : ApplicationContextManager.getIdsExtension()) {
                String classe = PropertyHelper.getProperty(idExtension, "processus." + proc);
                if (classe != null) {
                    traiterProcessus(req, resp, session, idExtension, classe);
                    return;
                }
            }
            resp.sendError(HttpServletResponse.SC_NOT_FOUND);
        }
    }

    private void connecter(HttpServletRequest req, HttpServletResponse resp, HttpSession session) throws IOException {
        List<Map<String, Object>> utilisateur = OMContext.requete("SELECT * FROM UTILISATEUR WHERE CODE = ?", req.getParameter("LOGIN"));
        if (utilisateur.isEmpty()) {
            resp.getWriter().write("<html><body><form action=\"" + URL_SG + "\"><input type=\"hidden\" name=\"PROC\" value=\"IDENTIFICATION\">"
                    + "<input type=\"hidden\" name=\"ACTION\" value=\"CONNECTER\"><input name=\"LOGIN\"><button>Connexion</button></form></body></html>");
        } else {
            session.setAttribute("AUTORISATIONS", new AutorisationBean(utilisateur.get(0)));
            resp.sendRedirect(URL_SG);
        }
    }

    private void traiterProcessus(HttpServletRequest req, HttpServletResponse resp, HttpSession session, String idExtension, String classe) throws ServletException, IOException {
        InfoBean infoBean = new InfoBean();
        req.getParameterMap().forEach((nom, valeurs) -> infoBean.put(nom, valeurs[0]));
        Map<String, Object> infos = new HashMap<>();
        for (String nom : Collections.list(session.getAttributeNames())) {
            infos.put(nom, session.getAttribute(nom));
        }
        try {
            new GestionnaireProcessus(new SessionUtilisateur(infos)).executer((ProcessusBean) Class.forName(classe).getConstructor(InfoBean.class).newInstance(infoBean));
        } catch (Exception e) {
            throw new ServletException(e);
        }
        if (infoBean.getEcranRedirection() != null) {
            resp.sendRedirect(infoBean.getEcranRedirection());
        } else if (infoBean.getEcranLogique() == null) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND);
        } else {
            req.setAttribute("infoBean", infoBean);
            req.getRequestDispatcher("/WEB-INF/jsp/" + idExtension + "/" + infoBean.getEcranLogique().toLowerCase() + ".jsp").forward(req, resp);
        }
    }
}
