package com.ixtevo.seo.bean;

/**
 * Moteur de recherche auquel soumettre une sitemap : l'URL du plan du site, encodée, est ajoutée à
 * la suite de son URL de soumission.
 *
 */
public class SearchEngineBean {

    /* Nom du moteur */
    private String name;

    /* URL de soumission */
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String p_name) {
        name = p_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String p_url) {
        url = p_url;
    }
}
