package app.actions

import app.disposable.Disposable

/**
 * What a contact row's listener takes: the calls, texts and mails go by the track listener's names
 * (VeltaRioTrackAdapter.TrackActionListener); the binder hands it the disposer that releases the row.
 */
interface ContactActionCallback : Disposable
