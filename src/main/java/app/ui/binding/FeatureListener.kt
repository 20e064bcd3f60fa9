/*
 * Gives FeatureItemListener a name in this package without adding any members.
 */
package app.ui.binding

import listeners.FeatureItemListener

interface FeatureListener : FeatureItemListener
