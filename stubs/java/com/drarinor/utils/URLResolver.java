package com.drarinor.utils;

import com.drarinor.multisites.InfosSite;
import com.jaldavex.jtf.webutils.ContextePage;

/**
 * Tient lieu du CMS : rend une URL absolue sur l'hôte du site et le port du lanceur (réglage cms.port).
 */
public class URLResolver {

    public static String getAbsoluteUrl(String url, ContextePage ctx) {
        return getAbsoluteUrl(url, ctx, ctx.getInfosSite());
    }

    public static String getAbsoluteUrl(String url, ContextePage ctx, InfosSite site) {
        return getAbsoluteUrl(url, false, site);
    }

    public static String getAbsoluteUrl(String url, boolean https, InfosSite site) {
        return (https ? "https://" : "http://") + site.getHote() + ":" + Integer.getInteger("cms.port", 8080) + url;
    }
}
