package listeners

import androidx.appcompat.widget.SearchView

/** What a search field tells as its query changes and is submitted. */
typealias SearchQueryListener = SearchView.OnQueryTextListener
