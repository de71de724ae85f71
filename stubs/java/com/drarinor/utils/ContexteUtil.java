package com.drarinor.utils;

/**
 * Tient lieu du CMS : le contexte de la requête en cours, lié par les servlets du CMS.
 */
public class ContexteUtil {

    private static final ThreadLocal<ContexteUniv> CONTEXTE = new ThreadLocal<>();

    public static ContexteUniv getContexteUniv() {
        return CONTEXTE.get();
    }

    public static void setContexteUniv(ContexteUniv ctx) {
        CONTEXTE.set(ctx);
    }
}
