package com.drarinor.url;

import com.drarinor.objetspartages.bean.MetatagBean;

/**
 * Tient lieu du CMS : demande d'URL d'un méta sur un site.
 */
public class UrlCacheRequest {

    private final String alias;

    private final MetatagBean meta;

    public UrlCacheRequest(String alias, MetatagBean meta) {
        this.alias = alias;
        this.meta = meta;
    }

    public String getKey() {
        return alias + "_" + meta.getMetaIdFiche();
    }

    public String getAlias() {
        return alias;
    }
}
