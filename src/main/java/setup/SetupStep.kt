package setup

/**
 * One step of the start-up setup, identified by its code, as told to ConsentManager.on.
 */
class SetupStep(val code: Int)
