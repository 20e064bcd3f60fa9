package util

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.pager.PagerFragmentFinder

/** The RecyclerView a ViewPager2 pages with. */
fun findRecyclerView(pager: ViewPager2): RecyclerView = PagerFragmentFinder.innerView(pager)
