/*
 * Backs a news article detail screen. initialize looks the item up by feed and id, resolves its
 * feature and feed, and prepares the media for its type: a video config, gallery list and counter,
 * an audio PlayerViewModel, or a YouTube PlayerConfig. It then wraps the body in styled HTML for
 * htmlViewModel and binds the view. loadActions builds the header item and its share and open-link
 * actions. For YouTube items, controllerAware stores the controller, and playbackListener and the
 * click handlers show or hide the player. The lateinit fields must be assigned before initialize,
 * and destroy releases what initialize and the callbacks acquired.
 */
package com.renvolia.templateapp.viewmodel.fragment.news.newsdetail

import androidx.lifecycle.MutableLiveData
import com.renvolia.framework.lifecycle.AppLifecycleManager
import lifecycle.LifecycleListener
import app.core.viewmodel.BaseViewModel
import app.ui.binding.BindingCallback
import com.renvolia.framework.videoplayer.VideoConfig
import com.renvolia.framework.videoplayer.VideoPlayer
import com.renvolia.templateapp.core.languages.Languages.Language
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.news.NewsItem.NewsType
import com.renvolia.templateapp.core.startup.Startup.Orientation
import com.renvolia.templateapp.core.startup.Startup.Station
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.startup.Startup.Station.Feed
import com.renvolia.templateapp.core.styles.Styles.Style
import com.renvolia.templateapp.core.youtube.extractYouTubeVideoId
import app.content.AppContentManager
import app.content.LazyViewModel
import veltario.model.BeltAction
import veltario.model.BeltItem
import dates.formatDate
import dates.parseDate
import app.disposable.Disposable
import html.HtmlViewModel
import actions.DialAction
import actions.ShareTask
import app.menu.MenuAction
import app.share.Navigator
import app.share.createArticleShare
import ondemand.OnDemandUrlBuilder
import player.PlayerHolder
import app.player.ui.PlayerViewModel
import app.player.ui.initializeFromNews
import resources.DrawableIds
import app.gallery.GalleryItem
import theme.ThemeColor
import video.VideoSource
import app.player3.VideoViewListener
import youtube.YouTubeServices
import youtubeplayer.FullScreenListener
import youtubeplayer.PlaybackListener
import youtubeplayer.PlayerConfig
import youtubeplayer.PlayerController
import youtubeplayer.PlayerControllerAware

class NewsDetailFragmentVM : BaseViewModel<NewsDetailFragmentVM.NewsDetailView>(), VideoViewListener,
    LifecycleListener {

    /**
     * This interface connects to the Fragment with its UI components
     */
    interface NewsDetailView : BaseViewModel.ViewCallbacks<NewsDetailFragmentVM> {

        /**
         * Share this article
         */
        fun share(shareTask: ShareTask)

        /**
         * Item ready to display
         */
        fun showNewsItem(item: BeltItem, actions: List<BeltAction>?)
        /**
         * Called by playbackListener on each playing-state change, before the player is shown or
         * hidden.
         */
        fun setPlaying(playing: Boolean)

        /**
         * Open link in external browser
         */
        fun openExternalBrowser(url: String)

        /**
         * Open the dialer with the number in [DialAction]
         */
        fun openDialer(dialAction: DialAction)

        /**
         * Open link in in-app browser
         */
        fun openInAppBrowser(url: String, title: String?)

        /**
         * Return true if the video is showing, false if not
         */
        fun isVideoShowing(): Boolean

        /**
         * Show the video player
         */
        fun showVideoPlayer()

        /**
         * Hide the video player
         */
        fun hideVideoPlayer()

        /**
         * Returns true if the player is in full screen mode, false if not
         */
        fun isFullScreen(): Boolean

    } // end of interface NewsDetailView

    ///////////////////////////////////////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////////////////////////////////////

    private var navigator: Navigator? = null
    /**
     * Set through setEventListener and cleared in destroy.
     */
    private var videoPlayer: VideoPlayer? = null
    /**
     * Captured by setDisposer and disposed in destroy.
     */
    private var baseDisposer: Disposable? = null
    /**
     * Captured through bindingCallback and disposed in destroy.
     */
    private var detailDisposer: Disposable? = null

    /**
     * These four are lateinit and must be assigned before initialize reads style, primaryColor and
     * appLifecyleManeger, and before loadActions reads strings. Otherwise Kotlin throws
     * UninitializedPropertyAccessException. destroy also reads appLifecyleManeger.
     */
    lateinit var style: Style
    lateinit var primaryColor: ThemeColor
    lateinit var strings: Language.Strings
    lateinit var appLifecyleManeger: AppLifecycleManager

    /**
     * Arrives through controllerAware.onPlayerControllerReady. Every use is null-safe, so calls
     * made before it arrives or after destroy do nothing.
     */
    private var playerController: PlayerController? = null

    // video
    var videoConfig: VideoConfig? = null
        /**
         * Assigned only for VIDEO items.
         */
        private set

    // player
    var playerConfig: PlayerConfig? = null
        /**
         * Assigned only for YOUTUBE items.
         */
        private set

    var playerViewModel: PlayerViewModel? = null
        /**
         * Assigned only for AUDIO items with a non-null newsItem.
         */
        private set

    // the story
    var newsItem: NewsItem? = null
        private set

    var feature: Feature? = null
        private set
    var feed: Feed? = null
        private set

    var galleryItems: List<GalleryItem>? = null
        private set
    var publishedDate: String? = null
        private set
    /**
     * Index of the item's imageUrl inside its gallery list, or -1 when the URL is not in the list
     * or the item is not a gallery.
     */
    var galleryIndex: Int = -1
        private set
    /**
     * Stays null until the first next or previous step succeeds; until then galleryIndex is the
     * starting point.
     */
    var galleryPosition = MutableLiveData<Int>()
        private set
    /**
     * One-based "position/total" text, first set in initialize.
     */
    var galleryCounter = MutableLiveData<String>()
        private set

    val htmlViewModel by LazyViewModel(this, HtmlViewModel::class)

    var bindingCallback: BindingCallback = object : BindingCallback {
        override fun setDisposer(disposer: Disposable) {
            detailDisposer = disposer
        }
    }
        private set

    override fun onCreated() {
        super.onCreated()
    }

    /**
     * Returns true in every branch, including a null URL. A "tel:" link goes to the dialer with
     * every "tel:" removed, so "tel:0123" dials "0123". Other links go to the external browser
     * only when the feature's flag is true. A false or null flag opens the in-app browser with the
     * feature title, and a missing feature opens it with a null title.
     */
    private val urlListener = object : HtmlViewModel.UrlListener {
        override fun onUrlClicked(url: String?): Boolean {

            if (url == null) return true

            if (url.startsWith("tel:")) {
                view()?.openDialer(DialAction(url.replace("tel:", "")))
            } else {
                feature?.let {
                    if (it.openLinksInExternalBrowser == true) {
                        view()?.openExternalBrowser(url)
                    } else view()?.openInAppBrowser(url, it.title)
                } ?: run {
                    view()?.openInAppBrowser(url, null)
                }
            }

            return true
        }
    }

    /**
     * Example: galleryIndex 2 with 5 items and no position yet gives 3, so the counter reads
     * "4/5". From position 4, 5 is not below 5, so the position stays and the counter stays "5/5".
     * When galleryIndex is -1, the first step shows item 0.
     */
    fun showNextGalleryItem() {
        var position = galleryPosition.value
        if (position == null) {
            position = galleryIndex
        }
        position++
        if (position < (galleryItems?.size ?: 0)) {
            galleryPosition.value = position
        }

        galleryCounter.value = "${(galleryPosition.value ?: 0) + 1}/${galleryItems?.size}"
    }

    /**
     * Unlike next, a null position starts at galleryIndex - 1 without a second decrement. Example:
     * galleryIndex 2 gives 1 and "2/5". With galleryIndex 0, -1 is rejected and the counter falls
     * back to "1/5".
     */
    fun showPreviousGalleryItem() {
        var position = galleryPosition.value
        if (position == null) {
            position = galleryIndex - 1
        } else {
            position--
        }
        if (position >= 0 && position < (galleryItems?.size ?: 0)) {
            galleryPosition.value = position
        }

        galleryCounter.value = "${(galleryPosition.value ?: 0) + 1}/${galleryItems?.size}"
    }

    /**
     * Only onVideoStarted acts. It requests full screen when the feature's Android video
     * orientation is LANDSCAPE and the view reports it is not already full screen. With no view,
     * null == false fails, so nothing happens.
     */
    var fullScreenListener: FullScreenListener = object : FullScreenListener {
        override fun onVideoStarted() {
            if (feature?.videoOrientationAndroid == Orientation.LANDSCAPE) {
                if (view()?.isFullScreen() == false) playerController?.setFullScreen(true)
            }
        }

        override fun onFullScreenChanged(fullScreen: Boolean) {}
        override fun onVideoStopped() {}
        override fun onVideoEnded() {}
    }
        private set

    var controllerAware: PlayerControllerAware = object : PlayerControllerAware {
        override fun onPlayerControllerReady(controller: PlayerController) {
            playerController = controller
        }

        override fun onLoadYouTubeVideo(autoPlay: Boolean) {
            // Falls back to an empty id when the link chain yields null, and cueVideo is still
            // called.
            val videoId = newsItem?.item?.link?.let { extractYouTubeVideoId(it) } ?: ""
            playerController?.cueVideo(videoId, newsItem?.title)
            if (autoPlay) playerController?.play()
        }
    }
        private set

    /**
     * Playing shows the player. Stopping hides it and also pauses the controller.
     */
    var playbackListener: PlaybackListener = object : PlaybackListener {
        override fun onPlayingChanged(isPlaying: Boolean) {
            view()?.setPlaying(isPlaying)

            if (!isPlaying) {
                view()?.hideVideoPlayer()
                playerController?.pause()
            } else view()?.showVideoPlayer()
        }
    }
        private set

    ///////////////////////////////////////////////////////////////////////////
    // Initialisation
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Listener callback so we can capture the disposer
     */
    override fun setDisposer(disposer: Disposable) {
        baseDisposer = disposer
    }

    /**
     * Initialise the view model with one news item from the feed
     */
    fun initialize(
        featureId: String?,
        feedId: String?,
        newsId: String?,
        width: Int,
        navigator: Navigator?,
        youTubeApiKey: String
    ) {
        this.navigator = navigator
        // Null ids are replaced by empty strings before the lookup.
        newsItem = NewsFeedRepo.getNewsItemForId(feedId ?: "", newsId ?: "")
        // Stays null when the item has no pubDate. Otherwise the date is reformatted as day, short
        // month, year and 24-hour time.
        publishedDate = newsItem?.item?.pubDate?.let { parseDate(it) }?.let { date ->
            formatDate(date, format = "d MMM yyyy HH:mm")
        }
        feature = featureId?.let { AppContentManager.getFeatureById(it) }
        // The feed is looked up only when both a feedId and a resolved feature exist.
        feed = if (feedId != null && feature != null) feature?.getFeedById(feedId) else null

        navigator?.setCurrentPage(Navigator.Page.NEWS_ITEM_DETAIL, feature, feed)

        // A null item or type is treated as TEXT, which takes the empty else branch.
        when (newsItem?.newsType ?: NewsType.TEXT) {
            NewsType.VIDEO -> {
                // The article's video plays once it is ready (the page has no play control of its own).
                videoConfig = VideoConfig(VideoSource, autoPlay = true)
            }

            NewsType.GALLERY -> {
                galleryItems = newsItem?.item?.gallery?.map(::GalleryItem)
                // Example: gallery [a, b, c] with imageUrl b gives index 1 and "2/3". An imageUrl
                // outside the list gives -1 and "0/3".
                galleryIndex = newsItem?.item?.gallery
                    ?.indexOf(newsItem?.item?.imageUrl) ?: -1
                galleryCounter.value = "${galleryIndex + 1}/${galleryItems?.size}"
            }

            NewsType.AUDIO -> {
                newsItem?.let {
                    val viewModel = PlayerViewModel()
                    // The item is passed both as the current entry and as a one-entry list.
                    viewModel.initializeFromNews(it, listOf(it), PlayerHolder)
                    playerViewModel = viewModel
                }
            }

            NewsType.YOUTUBE -> {
                // YOUTUBE items hide the player here and other types at the check below, so every
                // type starts with the player hidden. onThumbnailClicked shows it later. These
                // calls do nothing while view() is null.
                view()?.hideVideoPlayer()
                playerConfig =
                    PlayerConfig(
                        youTubeApiKey,
                        true,
                        YouTubeServices,
                        DrawableIds.youTubeIcon
                    )
            }
            else -> {}
        }
        if (newsItem?.newsType != NewsType.YOUTUBE) view()?.hideVideoPlayer()

        // Style values and the width are inserted into the CSS as they are, and the body is
        // inserted without escaping.
        val textSize = style.rssDetailBodyFontSize
        val textColor = style.rssDetailBodyTextColor
        val linkColor = primaryColor.asHexString()
        val body = newsItem?.item?.body ?: ""
        val html = "<html>" +
                "   <meta name=\"viewport\" content=\"width=$width !important, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\"/>" +
                "   <head>" +
                "      <style>" +
                "         body {" +
                "            margin-left:8px;" +
                "            margin-right:8px;" +
                "            font-size:$textSize;" +
                "            color:$textColor;" +
                "            max-width:$width; !important" +
                "         }" +
                "         iframe {" +
                "            width: 100%;" +
                "            max-width:$width; !important" +
                "         }" +
                "         img {" +
                "            width: 100%;" +
                "            max-width:$width; !important" +
                "         }" +
                "         a {" +
                "            color:$linkColor;" +
                "         }" +
                "      </style>" +
                "   </head>" +
                "   <body>$body</body></html>"

        // urlListener receives every link tap in the rendered body.
        htmlViewModel.loadHtml(html, urlListener)
        // Registration lets onBackPressed reach this class; destroy removes it.
        appLifecyleManeger.addCallback(this)
        // Binding comes last so the view sees every field already prepared.
        view()?.bindViewModel(this)
    }

    /**
     * Builds nothing when no view is attached. A null newsItem still yields an item with an empty
     * title and date.
     */
    fun loadActions() {
        val station: Station? = AppContentManager.getCurrentStation()
        val stationId = station?.stationId ?: ""
        view()?.also { frag ->
            val item = BeltItem(
                newsItem?.theImageUrl,
                newsItem?.imageErrorUrl,
                newsItem?.let {
                    // Missing station, feature or feed ids become empty strings.
                    OnDemandUrlBuilder(stationId, it.feature.id ?: "", it.feed.id ?: "").placeholder()
                },
                newsItem?.title ?: "",
                newsItem?.item?.pubDate?.let {
                    parseDate(it)?.let {
                        formatDate(
                            it,
                            format = "d MMM yyyy HH:mm"
                        )
                    }
                } ?: ""
            )
            // The current station is read again when the action is tapped. With no station,
            // nothing is shared.
            val act = BeltAction(DrawableIds.SHARE, strings.options_menu_share ?: "", MenuAction.SHARE) {
                AppContentManager.getCurrentStation()?.let { station2 ->
                    view()?.share(
                        createArticleShare(
                            newsItem?.title,
                            strings.share_article_text ?: "",
                            station2.name ?: "",
                            station2.twitterHandle,
                            newsItem?.item?.shareText ?: ""
                        )
                    )
                }
            }
            val act2 = BeltAction(
                DrawableIds.ic_open_link,
                strings.options_menu_open_link ?: "",
                MenuAction.SHARE
            ) {
                // The share text is opened as the link in the browser. Nothing happens if there is
                // no share text.
                newsItem?.item?.shareText?.let { link ->
                    view()?.openExternalBrowser(link)
                }
            }
            frag.showNewsItem(item, listOf(act, act2))
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Video Player API
    ///////////////////////////////////////////////////////////////////////////

    override fun setEventListener(videoPlayer: VideoPlayer?) {
        // Gives the player a one-item playlist starting at index 0. A null player only clears the
        // stored reference.
        this.videoPlayer = videoPlayer
        newsItem?.let { videoPlayer?.setPlaylist(listOf(it), 0) }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Destructor
    ///////////////////////////////////////////////////////////////////////////

    override fun destroy() {
        // Each reference is disposed and then nulled, so callbacks that arrive later find null and
        // do nothing.
        super.destroy()
        baseDisposer?.dispose()
        baseDisposer = null
        videoPlayer = null
        detailDisposer?.dispose()
        detailDisposer = null
        playerController?.dispose()
        playerController = null
        // Undoes the addCallback made in initialize.
        appLifecyleManeger.removeCallback(this)
    }

    ///////////////////////////////////////////////////////////////////////////
    // LifecycleListener
    ///////////////////////////////////////////////////////////////////////////

    override fun onBackPressed() {
        super<LifecycleListener>.onBackPressed()
        // Back press always leaves full screen after the inherited handling.
        playerController?.setFullScreen(false)
    }

    fun setFullScreen(isFull: Boolean) {
        playerController?.setFullScreen(isFull)
    }

    fun refreshPlayerControls() {
        // Controls are shown only when the view reports the video as showing; a missing view
        // counts as not showing.
        if (view()?.isVideoShowing() == true) playerController?.showControls()
    }

    fun reset() {
    }

    ///////////////////////////////////////////////////////////////////////////
    // Clicks from the layout
    ///////////////////////////////////////////////////////////////////////////

    /** The thumbnail starts the YouTube video in the player. */
    fun onThumbnailClicked() {
        view()?.showVideoPlayer()
        // Passes autoPlay true, so the video is cued and then played.
        controllerAware.onLoadYouTubeVideo(true)
    }

    /** Closing hides the player and pauses the video. */
    fun onCloseClicked() {
        view()?.hideVideoPlayer()
        // Mirrors the stop branch of playbackListener without updating setPlaying.
        playerController?.pause()
    }

    /** The header image plays (or retries) the item's audio. */
    fun onProgressClicked() {
        // Delegates to the audio PlayerViewModel, which exists only for AUDIO items.
        playerViewModel?.retryOrPlay()
    }

}
