/*
 * Sitemap component: it exposes the identifiers used to look up beans in the seo extension and a
 * settable SitemapGenerator. It also shows itself only to users holding the sitemap management
 * permission.
 */
package com.ixtevo.seo.sitemap;

import com.calrafen.extension.module.composant.Composant;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.objetspartages.om.PermissionBean;

/**
 * Classe de gestion du composant de la sitemap
 *
 */
public class ModuleSiteMap extends Composant {

    /* Id de l'extension */
    public static final String ID_EXTENSION = "seo";

    /* Id du bean */
    public static final String ID_BEAN = "seoSiteMap";

    /* Id de la permission */
    public static final String ID_PERMISSION = "SITEMAP";
    public static final String CODE_GESTION = "ges";

    public SitemapGenerator generator;

    public SitemapGenerator getGenerator() {
        return generator;
    }

    public void setGenerator(SitemapGenerator p_generator) {
        generator = p_generator;
    }

    @Override
    public boolean isVisible (AutorisationBean p_autorisation) {
        // A null authorisation is never visible; otherwise the check uses permission SITEMAP with
        // action 'ges' and an empty third field.
        return p_autorisation != null && p_autorisation.possedePermission(new PermissionBean(ID_PERMISSION,CODE_GESTION,""));
    }
}
