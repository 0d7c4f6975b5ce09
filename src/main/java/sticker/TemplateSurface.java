/*
 * Lets a TemplateRenderer push scene-building progress back to the view it draws into.
 */
package sticker;

/**
 * The view a TemplateRenderer draws into.
 */
public interface TemplateSurface {
    boolean isRunning();

    /**
     * Reports how far the scene is built, in percent.
     */
    void onLoadProgress(int percent);
}
