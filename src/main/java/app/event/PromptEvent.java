/*
 * Carries one prompt string on EventBus; MyGalleryClickListener posts it.
 */
package app.event;

public class PromptEvent {

    public String prompt;

    public PromptEvent(String prompt) {
        this.prompt = prompt;
    }
}
