/*
 * One-shot drawing step implemented by the click renderers and by AdRendererImpl.
 */
package com.dravidor.commerce.render;

/**
 * Draws a loaded native ad into the app's view.
 */
public interface AdRenderer {
    void render();
}
