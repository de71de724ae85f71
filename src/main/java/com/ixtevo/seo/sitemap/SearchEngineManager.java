/*
 * Keeps a map of every SearchEngineBean in the application context, indexed by name, filled by
 * refresh and handed out as is to callers such as the submit screen.
 */
package com.ixtevo.seo.sitemap;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.ixtevo.seo.bean.SearchEngineBean;
import com.calrafen.extension.module.AbstractBeanManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe de gestion des moteurs de recherche
 *
 */
public class SearchEngineManager extends AbstractBeanManager {

    /* Id du bean */
    public static final String ID_BEAN = "searchEngineManager";

    private final Map<String, SearchEngineBean> searchEngines = new HashMap<>();

    @Override
    public void init() {
        super.init();
    }

    /**
     * Adds or replaces entries by name, so a later bean with a duplicate name wins; entries are
     * never removed.
     */
    public void refresh () {
        // Récupération de tous les beans 'SearchEngine'
        Collection<SearchEngineBean> beans =  ApplicationContextManager.getAllBeansOfType(SearchEngineBean.class).values();
        for (SearchEngineBean currentSearchEngine : beans) {
            searchEngines.put(currentSearchEngine.getName(),currentSearchEngine);
        }
    }

    public Map<String, SearchEngineBean> getSearchEngines() {
        return searchEngines;
    }

}
