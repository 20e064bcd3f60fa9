/*
 * Declares an empty, open internal class with no members or behavior.
 */
package app.math

internal open class MathBase
