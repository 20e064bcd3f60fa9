/*
 * Combines the same twelve action and listener interfaces that Home2PagerFragment implements, so
 * an activity implementing it can receive every callback the fragment forwards; it declares no
 * members of its own.
 */
package app.home2pager

import app.contact.ContactActions
import app.links.LinkActions
import app.media.MediaActions
import app.navigation.NavigationActions
import app.ondemand2.OnDemandListener
import app.ondemand.channels.ChannelSource
import app.playback.PlaybackActions
import app.playlist.PlaylistActions
import app.sleeptimer.SleepTimerHost
import app.track.TrackActions
import ui.youtube.YouTubeListener
import ui.home2.Home2Listener

interface Home2PagerHost : ContactActions, TrackActions, PlaybackActions, OnDemandListener,
    NavigationActions, PlaylistActions, ChannelSource, LinkActions, MediaActions, Home2Listener, SleepTimerHost, YouTubeListener
