package app.ui.binding

import catchup.CatchupAdapter
import veltario.ui.VeltaRioTrackAdapter
import app.disposable.Disposable
import news.NewsAdapter
import schedule.ScheduleAdapter
import series.SeriesAdapter
import social.SocialAdapter
import socialbelt.SocialBeltAdapter
import stations.StationsAdapter
import web.WebAdapter
import youtube.YouTubeAdapter

/**
 * One listener covering every adapter FeatureAdapterBinder can build, so any branch accepts it.
 * Disposable lets binders attach release hooks.
 */
interface HomeFeatureListener
    : VeltaRioTrackAdapter.TrackActionListener,
    CatchupAdapter.CatchupListener,
    ScheduleAdapter.ScheduleListener,
    NewsAdapter.NewsListener,
    StationsAdapter.StationsListener,
    YouTubeAdapter.YouTubeListener,
    WebAdapter.WebListener,
    SocialBeltAdapter.SocialBeltListener,
    SocialAdapter.SocialListener,
    SeriesAdapter.SeriesListener,
    Disposable
