package app.event;

/**
 * Carries no data, so only its type asks the home screen to start a generation.
 */
public class StartGenerationEvent {
}
