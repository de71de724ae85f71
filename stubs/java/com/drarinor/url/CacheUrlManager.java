package com.drarinor.url;

import com.drarinor.multisites.Site;
import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.utils.URLResolver;
import com.jaldavex.jtf.database.OMContext;

/**
 * Tient lieu du CMS : URL absolue d'un méta sur le site de la demande, calculée à chaque appel.
 */
public class CacheUrlManager {

    public String getAbsoluteUrlFriendly(String cle, OMContext ctx, MetatagBean meta, UrlCacheRequest ucr) {
        return URLResolver.getAbsoluteUrl(UrlManager.calculerUrlFiche(meta), false, Site.renvoyerItemSite(ucr.getAlias()));
    }
}
