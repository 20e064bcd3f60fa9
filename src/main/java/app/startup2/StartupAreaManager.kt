/*
 * Switches the current content area and keeps push topic subscriptions in step with it.
 */
package app.startup2

import app.content.AppContentManager
import app.push.PushTopicManager
import com.renvolia.templateapp.core.startup.Startup

object StartupAreaManager {
	fun switchArea(area: Startup.Area) {
		val currentArea: Startup.Area? = AppContentManager.getCurrentArea()
		// The old topic is dropped when the id changes or an area is already selected; re-picking
		// the same id otherwise keeps it subscribed.
		if (currentArea == null || currentArea.id != area.id || AppContentManager.hasAreaSelected()) {
			if (currentArea != null) {
				val currentTopicId = currentArea.firebaseTopicId
				if (currentTopicId != null) {
					PushTopicManager.unsubscribeFromTopic(currentTopicId, true)
				}
			}
		}
		val topicId = area.firebaseTopicId
		if (topicId != null) {
			// The new topic is subscribed on every call, even when the area is unchanged.
			PushTopicManager.subscribeToTopic(topicId, true, TopicResultCallback())
		}

		AppContentManager.setCurrentArea(area)
	}

	fun hasAreaTopics(): Boolean {
		return !AppContentManager.hasAreaSelected() && (AppContentManager.getAreas()?.isNotEmpty() == true)
	}

	fun setEnabled(b: Boolean) {
		AppContentManager.clearCurrentArea(b)
	}

	private class TopicResultCallback : PushTopicManager.ResultCallback {
		override fun onResult(success: Boolean) {
			// The success flag is ignored, so topics are rebuilt for the area current when the
			// result arrives.
			PushTopicManager.setupTopics(AppContentManager.getCurrentArea(), AppContentManager.getAllFeatures())
		}
	}
}
