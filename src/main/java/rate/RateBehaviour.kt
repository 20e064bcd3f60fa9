package rate

/**
 * How the rating prompt behaves when its target activity starts.
 */
interface RateBehaviour
