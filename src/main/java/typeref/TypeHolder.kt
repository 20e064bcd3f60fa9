package typeref

/**
 * Holds the type argument [T] for subclasses.
 */
abstract class TypeHolder<T>
