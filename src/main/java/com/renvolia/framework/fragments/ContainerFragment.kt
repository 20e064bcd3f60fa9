/*
 * Hosts one FragmentContainerView whose id is generated once in newInstance and stored, with an
 * index, in the fragment arguments through delegates, so a recreated fragment keeps the same
 * container id. childHost wraps childFragmentManager and that id when first used.
 */
package com.renvolia.framework.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView

/**
 * Uses generated view ids as container ids to host a child Fragment for each index
 */
class ContainerFragment : Fragment() {

        companion object {

              /**
               * View.generateViewId returns an id unique in the process, so each instance's
               * container gets its own id.
               */
              fun newInstance(index: Int): ContainerFragment {
                    // keep the index and a generated container id in the arguments
                    return ContainerFragment()
                            .apply { this.index = index; containerId = View.generateViewId() }
              }

        }

        /**
         * The delegates store values under their property names, "index" and "containerId".
         */
        internal var index: Int by IndexArgumentDelegate(this)
        private var containerId: Int by ContainerIdArgumentDelegate(this)
        /**
         * The getter's JVM name is changed so it does not clash with the explicit getChildHost()
         * below.
         */
        @get:JvmName("childHostLazy") private val childHost by lazy { ChildPagerAdapter(childFragmentManager, containerId) }

        override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View {

              // create fragmentContainerView
              val fragmentContainerView = FragmentContainerView(inflater.context)
                      .apply {
                            // The id must match the one childHost was built with.
                            id = containerId
                      }

              return fragmentContainerView

        }

        fun getChildHost() = childHost
        /**
         * True when childHost.currentFragment() returns null.
         */
        fun isChildEmpty() = childHost.currentFragment() == null

}
