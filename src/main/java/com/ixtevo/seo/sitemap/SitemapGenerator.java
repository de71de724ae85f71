package com.ixtevo.seo.sitemap;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.database.OMContext;
import com.ixtevo.seo.util.SEOUtil;
import com.drarinor.multisites.InfosSite;
import com.drarinor.multisites.Site;
import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.om.EtatFiche;
import com.drarinor.objetspartages.om.InfosRubriques;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.drarinor.objetspartages.services.ServiceMetatag;
import com.drarinor.objetspartages.util.InfosRubriquesUtils;
import com.drarinor.url.CacheUrlManager;
import com.drarinor.url.UrlCacheRequest;
import com.drarinor.utils.sql.clause.ClauseWhere;
import com.drarinor.utils.sql.criterespecifique.ConditionHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Builds the sitemaps.org 0.9 XML document for a single site.
 */
public class SitemapGenerator {

	/* prefix */
	final public static String SITE_MAP_PREFIX = "sitemap-";

	/* Service des métadonnées */
	private final ServiceMetatag serviceMetatag = ApplicationContextManager.getCoreContextBean("serviceMetatag", ServiceMetatag.class);


	/**
	 * Fonction qui retourne le contenu du document sitemap.
	 *
	 * @param ctx
	 * @param alias alias du site
	 * @return String contenu du document sitemap
	 * @throws Exception
	 */
	public String genererSitemap(OMContext ctx, String alias) throws Exception {
		StringBuffer sContenuSitemap = new StringBuffer();

		sContenuSitemap.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sContenuSitemap.append("<urlset xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n");
		sContenuSitemap.append("\t xsi:schemaLocation=\"http://www.sitemaps.org/schemas/sitemap/0.9 http://www.sitemaps.org/schemas/sitemap/0.9/sitemap.xsd\"\n");
		sContenuSitemap.append("\t xmlns=\"http://www.sitemaps.org/schemas/sitemap/0.9\">\n");


		// Stays empty when sitemap.liste_objets is not set. The result is then an empty urlset
		// with no query.
		String[] listeObjets = new String[0];
		// Vérifie que la propriété sitemap.liste_objets existe bien
		if (SEOUtil.getProperty("sitemap.liste_objets") != null) {

			// Récupère le paramètre sitemap.liste_objets
			String listeObjetsParametre = SEOUtil.getProperty("sitemap.liste_objets");

			// Si sitemap.liste_objets vaut *
			if (listeObjetsParametre.equals("*")) {
				// "*" means every registered object except code 0010. The names are joined with
				// commas and split back into the array.
				String objetEnCours = "";
				for (String objet : ReferentielObjets.getListeCodesObjet()) {
					// Ignore les commentaires
					if (objet.equals("0010")) {
						continue;
					}

					// Ajoute une virgule entre les noms d'objets
					if (objetEnCours.length() > 0) {
						objetEnCours += ",";
					}

					objetEnCours += ReferentielObjets.getNomObjet(objet);
				}

				// Récupère la liste de tous les objets du généraliste
				listeObjets = objetEnCours.split(",");

				// Sinon ...
			} else {
				// On récupère la liste des objets
				listeObjets = listeObjetsParametre.split(",");
			}
		}


		// Vérifie qu'il y a bien des objets à gérer
		if (listeObjets.length > 0) {

			// Liste contenant les métas à prendre en compte pour le sitemap
			List<MetatagBean> metas = new ArrayList<>();

			// Fiches à ajouter dans le sitemap, par code de rubrique
			HashMap<String, List<MetatagBean>> mapFichesParRubrique = new HashMap<>();

			// Récupère le site correspondant à l'alias
			InfosSite infos = Site.renvoyerItemSite(alias);

			// An unknown alias yields a single erreur element instead of a urlset. This is checked
			// only when objects are configured.
			if (infos == null){
					return String.format("<erreur>%s</erreur>", SEOUtil.getMessage("BO.SEO.SITEMAP_GENERATOR.ERREUR"));
			}



			// Récupère le code de la rubrique racine
			String codeRubriqueRacine = Site
					.renvoyerItemSite(alias).getCodeRubrique();

			// Récupère les codes de toutes les sous rubriques
			recupererCodesSousRubriques(codeRubriqueRacine, mapFichesParRubrique);

			// The rubric condition is added only if the root rubric was kept. A root with DSI
			// groups leaves the map empty and adds no condition.
			ClauseWhere whereRubrique = new ClauseWhere();
			if (MapUtils.isNotEmpty(mapFichesParRubrique)) {
				// Ajout de la condition sur les rubriques
				whereRubrique.setPremiereCondition(ConditionHelper.in("META_CODE_RUBRIQUE", mapFichesParRubrique.keySet()));
			}

			// Récupère la liste des différents objets à gérer
			List<String> nomObjetsAGerer = new ArrayList<>(Arrays.asList(listeObjets));

			// Retire les commentaires de la liste des objets à gérer
			nomObjetsAGerer.remove("commentaire");

			// Vérifie si la liste des objets à gérer n'est pas vide
			if (CollectionUtils.isNotEmpty(nomObjetsAGerer)) {
				// Récupère les différents codes objets à gérer
				Collection<String> codesObjetsAGerer = CollectionUtils.collect(nomObjetsAGerer, new Transformer() {
					public Object transform(Object p_input) {
						return ReferentielObjets.getCodeObjet((String) p_input);
					}
				});
				// ANDed with the rubric condition. The filters on restriction ("" or "0") and on
				// the online state are added only to a non-blank clause, so a blank clause never
				// queries every meta. Metas whose rubric is not a map key are dropped.
				whereRubrique.and(ConditionHelper.in("META_CODE_OBJET", codesObjetsAGerer));
			}

			// Vérifie si le whereClause n'est pas vide
			if (StringUtils.isNotBlank(whereRubrique.formaterSQL())) {
				// Ajout de la condition sur la restriction (vide ou '0')
				whereRubrique.and(ConditionHelper.in("META_DIFFUSION_MODE_RESTRICTION",Arrays.asList("", "0")));
			
				// Ajout de la condition sur l'état
				whereRubrique.and(ConditionHelper.egalVarchar("META_ETAT_OBJET", EtatFiche.EN_LIGNE.getEtat()));
	
				// Exécute la requête
				metas = serviceMetatag.getFromWhereClause(whereRubrique);
			} 

			// Vérifie si la liste des metas récupérées n'est pas vide
			if (CollectionUtils.isNotEmpty(metas)) {
				// Parcourt la liste des métas
				for (MetatagBean currentMeta : metas) {
					// Récupère la liste de fiches pour la rubrique en cours
					List<MetatagBean> listeFichesRubrique = mapFichesParRubrique.get(currentMeta.getMetaCodeRubrique());

					// Vérifie si la liste n'est pas nulle
					if (listeFichesRubrique != null) {
						// Ajoute un clone du meta
						listeFichesRubrique.add((MetatagBean) BeanUtils.cloneBean(currentMeta));
					}
				}
			}

			// Created on each call because SimpleDateFormat must not be shared between threads.
			// All three use the JVM default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdfHeure = new SimpleDateFormat("HH:mm:ss");
			SimpleDateFormat sdfTimeZone = new SimpleDateFormat("Z");
			
			
			CacheUrlManager urlCacheManager = (CacheUrlManager) ApplicationContextManager.getCoreContextBean("cacheUrlManager");			
			
			
			// Parcourt la liste des rubriques
			for (String codeRubrique : mapFichesParRubrique.keySet()) {
				// Récupère la liste des fiches pour la rubrique en cours
				List<MetatagBean> listeFichesRubrique = mapFichesParRubrique.get(codeRubrique);

				// Vérifie que la liste des fiches n'est pas vide et n'est pas nulle
				if ((listeFichesRubrique != null)   && (!listeFichesRubrique.isEmpty()) ) {

					// Parcourt la liste des fiches
					for (MetatagBean meta : listeFichesRubrique) {
						// Entries follow the HashMap order of rubric codes, so their order in the
						// file is not fixed.
						UrlCacheRequest ucr = new UrlCacheRequest (alias, meta);
						String urlFiche = urlCacheManager.getAbsoluteUrlFriendly(ucr.getKey(), ctx, meta, ucr);					
						
						Date dateModif = meta.getMetaDateModification();
						// Fuseau au format W3C (±hh:mm)
						String timeZone = sdfTimeZone.format(dateModif);
						// "+0100" becomes "+01:00", "+0000" becomes "+00:00" and "-0500" becomes
						// "-05:00".
						if(timeZone.matches("[+-][0-9]{4}")){
							timeZone=timeZone.substring(0,3)+":"+timeZone.substring(3);
						}else{
							timeZone = "";
						}
						

						sContenuSitemap.append("	<url>\n")
						.append("		<loc>").append(StringEscapeUtils.escapeXml10(urlFiche)).append("</loc>\n")
						.append("		<lastmod>").append(sdf.format(dateModif)).append("T").append(sdfHeure.format(dateModif)).append(timeZone).append("</lastmod>\n")
						.append("	</url>\n");
					}
				}
			}
		}

		// Always closed, so an empty object list still gives a well-formed urlset.
		sContenuSitemap.append("</urlset>");

		return sContenuSitemap.toString();
	}

	/**
	 * Fonction qui parcourt les sous rubriques sans groupe DSI et les ajoute à la map des fiches par rubrique.
	 *
	 * @param _codeRubriqueCourante
	 * @param _mapFichesParRubrique
	 * @throws Exception
	 */
	public void recupererCodesSousRubriques(String _codeRubriqueCourante, HashMap<String, List<MetatagBean>> _mapFichesParRubrique) throws Exception {
		// Walks the tree depth-first. A rubric with any DSI group is skipped along with its whole
		// subtree, even sub-rubrics that have none. Each kept rubric gets an empty list that
		// genererSitemap fills later.
		InfosRubriques infosRubriqueCourante = InfosRubriquesUtils.renvoyerItemRubrique(_codeRubriqueCourante);

		// Vérifie que la rubrique courante ne contient pas de groupes DSI
		if (infosRubriqueCourante.getGroupesDsi().size() == 0) {
			// Ajout de la rubrique courante dans la liste de retour
			_mapFichesParRubrique.put(_codeRubriqueCourante, new ArrayList<MetatagBean>());

			Collection<InfosRubriques> listeSousRubriques = infosRubriqueCourante.getListeSousRubriques();

			// Vérifie que la rubrique courante contient des sous rubriques
			if ((listeSousRubriques != null) && (!listeSousRubriques.isEmpty())) {
				for (InfosRubriques infosSousRubrique : listeSousRubriques) {
					// Récupère la liste des codes rubriques par rapport aux sous rubriques
					recupererCodesSousRubriques(infosSousRubrique.getCode(), _mapFichesParRubrique);
				}
			}
		}
	}
}
