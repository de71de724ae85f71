package com.jaldavex.jtf.core;

import com.ixtevo.seo.batch.ScanFiche;
import com.jaldavex.jtf.database.OMContext;

import java.io.File;

import org.apache.catalina.WebResourceRoot;
import org.apache.catalina.core.StandardContext;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.DirResourceSet;
import org.apache.catalina.webresources.StandardRoot;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Tient lieu du démarrage du CMS : charge la base H2 (réglage cms.donnees, le site d'exemple sinon) et
 * les contextes Spring, sert la webapp de l'extension dans un Tomcat embarqué (réglage cms.port), et,
 * avec le réglage cms.scan, lance une fois ScanFiche dans ce mode puis s'arrête.
 */
public class Lanceur {

    public static void main(String[] args) throws Exception {
        Tomcat tomcat = demarrer();
        if (System.getProperty("cms.scan") == null) {
            tomcat.getServer().await();
        } else {
            scanner(System.getProperty("cms.scan"));
            tomcat.stop();
            System.exit(0);
        }
    }

    public static Tomcat demarrer() throws Exception {
        OMContext.requete("RUNSCRIPT FROM 'classpath:/cms/schema.sql'");
        OMContext.requete("RUNSCRIPT FROM ?", System.getProperty("cms.donnees", "classpath:/cms/donnees.sql"));
        ApplicationContextManager.chargerContextes("seo");

        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir("target/tomcat");
        tomcat.setPort(Integer.getInteger("cms.port", 8080));
        tomcat.getConnector();
        StandardContext contexte = (StandardContext) tomcat.addWebapp("", new File("src/main/webapp").getAbsolutePath());
        // Les classes de la webapp sont celles du lanceur : l'état du CMS est le même des deux côtés
        contexte.setParentClassLoader(Lanceur.class.getClassLoader());
        contexte.setDelegate(true);
        ((StandardJarScanner) contexte.getJarScanner()).setScanClassPath(false);
        WebResourceRoot ressources = new StandardRoot(contexte);
        ressources.addPreResources(new DirResourceSet(ressources, "/WEB-INF/classes", new File("target/classes").getAbsolutePath(), "/"));
        contexte.setResources(ressources);
        tomcat.start();
        System.setProperty("cms.port", String.valueOf(tomcat.getConnector().getLocalPort()));
        return tomcat;
    }

    public static void scanner(String scanMode) throws Exception {
        Scheduler scheduler = new StdSchedulerFactory().getScheduler();
        JobDetail job = JobBuilder.newJob(ScanFiche.class).usingJobData("scanMode", scanMode).build();
        scheduler.scheduleJob(job, TriggerBuilder.newTrigger().startNow().build());
        scheduler.start();
        // Sans durée de vie propre, le job est retiré une fois exécuté
        while (scheduler.checkExists(job.getKey())) {
            Thread.sleep(100);
        }
        scheduler.shutdown(true);
    }
}
