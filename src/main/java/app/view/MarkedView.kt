package app.view

/** Marks the view findMarkedView looks for down a view tree's first children. */
interface MarkedView
