package com.jaldavex.jtf.webutils;

import com.drarinor.multisites.InfosSite;
import com.drarinor.multisites.Site;
import com.jaldavex.jtf.database.OMContext;

/**
 * Tient lieu du CMS : contexte d'une page, rattaché au site dont l'hôte est donné (le premier site sinon).
 */
public class ContextePage extends OMContext {

    private final InfosSite infosSite;

    public ContextePage(String hote) {
        InfosSite siteHote = null;
        for (InfosSite site : Site.getListeInfosSites().values()) {
            if (siteHote == null || site.getHote().equals(hote)) {
                siteHote = site;
            }
        }
        infosSite = siteHote;
    }

    public InfosSite getInfosSite() {
        return infosSite;
    }
}
