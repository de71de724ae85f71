package com.calrafen.extension;

import java.util.Collection;

/**
 * Tient lieu du CMS : une extension chargée.
 */
public interface IExtension {

    Collection<?> getModules();
}
