/*
 * Builds the core context with two registered beans, then gives each extension's XML context the
 * core as parent and refreshes its AbstractBeanManager beans; chargerContextes must run before any
 * lookup, as contexteCore starts null.
 */
package com.jaldavex.jtf.core;

import com.calrafen.extension.module.AbstractBeanManager;
import com.drarinor.objetspartages.services.ServiceMetatag;
import com.drarinor.url.CacheUrlManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

/**
 * Tient lieu du CMS : le contexte Spring du cœur et un contexte par extension, lu dans son fichier
 * &lt;extension&gt;/&lt;extension&gt;-context.xml.
 */
public class ApplicationContextManager {

    private static GenericApplicationContext contexteCore;

    private static final Map<String, ApplicationContext> CONTEXTES = new LinkedHashMap<>();

    public static void chargerContextes(String... idsExtension) {
        contexteCore = new GenericApplicationContext();
        contexteCore.registerBean("serviceMetatag", ServiceMetatag.class);
        contexteCore.registerBean("cacheUrlManager", CacheUrlManager.class);
        contexteCore.refresh();
        for (String idExtension : idsExtension) {
            CONTEXTES.put(idExtension, new ClassPathXmlApplicationContext(new String[] {idExtension + "/" + idExtension + "-context.xml"}, contexteCore));
            getContexte(idExtension).getBeansOfType(AbstractBeanManager.class).values().forEach(AbstractBeanManager::refresh);
        }
    }

    public static Set<String> getIdsExtension() {
        return CONTEXTES.keySet();
    }

    public static ApplicationContext getContexte(String idExtension) {
        return CONTEXTES.get(idExtension);
    }

    public static <T> T getCoreContextBean(String id, Class<T> classe) {
        return contexteCore.getBean(id, classe);
    }

    public static Object getCoreContextBean(String id) {
        return contexteCore.getBean(id);
    }

    public static Object getBean(String idExtension, String id) {
        return getContexte(idExtension).getBean(id);
    }

    public static <T> Map<String, T> getAllBeansOfType(Class<T> classe) {
        Map<String, T> beans = new HashMap<>();
        CONTEXTES.values().forEach(contexte -> beans.putAll(contexte.getBeansOfType(classe)));
        return beans;
    }
}
