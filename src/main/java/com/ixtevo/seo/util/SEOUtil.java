/*
 * Static helpers that resolve the seo extension's pieces by its fixed id: the extension object,
 * configuration properties, localized messages, the sitemap generator bean and the sitemap module.
 */
package com.ixtevo.seo.util;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.ixtevo.seo.sitemap.ModuleSiteMap;
import com.ixtevo.seo.sitemap.SitemapGenerator;
import com.calrafen.core.config.MessageHelper;
import com.calrafen.core.config.PropertyHelper;
import com.calrafen.extension.ExtensionHelper;
import com.calrafen.extension.IExtension;

public class SEOUtil {
    private final static String ID_EXTENSION = "seo";
    private final static String ID_GENERATOR = "seoSitemapGenerator";

    public static IExtension getExtension(){
        return ExtensionHelper.getExtensionManager().getExtension(ID_EXTENSION);
    }

    public static String getProperty(String key) {
        return PropertyHelper.getProperty(ID_EXTENSION, key);
    }

    public static String getMessage(String key) {
        return MessageHelper.getMessage(ID_EXTENSION, key);
    }

    public static SitemapGenerator getGenerator() {
        // Fetches the bean by the extension id and a fixed bean name, then casts it, so a bean of
        // another type would throw ClassCastException here.
        return (SitemapGenerator) ApplicationContextManager.getBean(ID_EXTENSION, ID_GENERATOR);
    }

    public static ModuleSiteMap getModuleSiteMap() {
        // Returns the first ModuleSiteMap in the extension's module order, or null when none is
        // registered, so callers must handle null.
        for (Object module : getExtension().getModules()) {
            if (module instanceof ModuleSiteMap) {
                return (ModuleSiteMap) module;
            }
        }
        return null;
    }
}
