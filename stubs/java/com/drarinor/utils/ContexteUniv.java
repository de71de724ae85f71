package com.drarinor.utils;

import com.jaldavex.jtf.webutils.ContextePage;

/**
 * Tient lieu du CMS : contexte d'une requête du site. Chaque requête ouvre sa propre connexion,
 * la connexion longue n'a donc rien à garder.
 */
public class ContexteUniv extends ContextePage {

    public ContexteUniv(String hote) {
        super(hote);
    }

    public void setConnectionLongue(boolean connectionLongue) {
    }

    public void release() {
    }
}
