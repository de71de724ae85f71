/*
 * Serves the stored PAGE of an online fiche whose id matches the path after /fiche/, else 404.
 */
package com.drarinor.url;

import com.calrafen.servlet.ExtensionServlet;
import com.drarinor.objetspartages.om.EtatFiche;
import com.jaldavex.jtf.database.OMContext;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Tient lieu du front office du CMS : sert la page d'une fiche en ligne, 404 sinon.
 */
@WebServlet(UrlManager.CHEMIN_FICHE + "*")
public class FicheServlet extends ExtensionServlet {

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        List<Map<String, Object>> lignes = OMContext.requete("SELECT PAGE FROM FICHE WHERE CAST(ID_FICHE AS VARCHAR) = ? AND ETAT_OBJET = ? AND PAGE IS NOT NULL",
                req.getPathInfo().substring(1), EtatFiche.EN_LIGNE.getEtat());
        if (lignes.isEmpty()) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND);
        } else {
            resp.setContentType("text/html;charset=UTF-8");
            resp.getWriter().write((String) lignes.get(0).get("PAGE"));
        }
    }
}
