/*
 * Runs guided overlay tours that highlight parts of a list row, using MaterialShowcaseView
 * sequences with a dimmed mask and step captions. Each entry point first returns early if a
 * showcase view is already attached to the container. Otherwise it fills a ShowcaseConfig, queues
 * items on a sequence keyed by a fixed id, and calls start(). The episode tour shows the row, then
 * five action buttons, then the row again, and clicks the row after its first step is dismissed.
 * The podcast tour shows the row twice and then its image button.
 */
package com.sylenia.android.clean.home.tutorial

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.sylenia.android.R
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig
import uk.co.deanwild.materialshowcaseview.shape.RectangleShape

class TutorialManager {

    /**
     * The ids given to MaterialShowcaseSequence are how the library keeps track of a tour per id,
     * so a finished tour is not shown again.
     */
    companion object {
        private const val tutorialIdSubscribe = "podcast_subscribe"
        private const val tutorialIdPods = "podcast"
        private const val tutorialIdEpisodeRow = "episode_actions"

        fun showEpisodeRowTutorial(fragment: Fragment, firstRow: View) {
            val context = fragment.requireContext()
            val container = fragment.requireView() as ViewGroup

            // Only direct children of the fragment's root view are checked, so returning here
            // keeps a second overlay from being added while one is showing.
            val existingTutorial = container.children.find { it is MaterialShowcaseView }
            if (existingTutorial != null) return

            val coachEnd = context.getString(R.string.txt_continue)

            val config = ShowcaseConfig()
            // Black at alpha 180 of 255, about 71% opaque, so the screen behind stays faintly
            // visible.
            val tutorialColor = Color.argb(180,0,0,0)
            config.maskColor = tutorialColor
            // Delay in milliseconds before each item appears.
            config.delay = 300
            config.skipText = context.getString(R.string.skip)
            config.shape = null

            val sequence = MaterialShowcaseSequence(context, tutorialIdEpisodeRow)
            sequence.config = config
            // Items show in the order added: index 0 is this whole-row rectangle, 1 to 5 are the
            // action buttons as circles, and 6 is the row again.
            sequence.addSequenceItem(firstRow, container,
                context.getString(R.string.inboxtour_coach1), coachEnd,
                MaterialShowcaseView.ShapeType.RECTANGLE)

            // show  individual actions
            sequence.addSequenceItem(firstRow.findViewById(R.id.action_1), container,
                context.getString(R.string.inboxtour_coach2), coachEnd,
                MaterialShowcaseView.ShapeType.CIRCLE
            )

            sequence.addSequenceItem(firstRow.findViewById(R.id.action_2), container,
                context.getString(R.string.inboxtour_coach3), coachEnd,
                MaterialShowcaseView.ShapeType.CIRCLE
            )

            sequence.addSequenceItem(firstRow.findViewById(R.id.action_3), container,
                context.getString(R.string.inboxtour_coach4), coachEnd,
                MaterialShowcaseView.ShapeType.CIRCLE
            )

            sequence.addSequenceItem(firstRow.findViewById(R.id.action_4), container,
                context.getString(R.string.inboxtour_coach5), coachEnd,
                MaterialShowcaseView.ShapeType.CIRCLE
            )

            sequence.addSequenceItem(firstRow.findViewById(R.id.action_5), container,
                context.getString(R.string.inboxtour_coach6), coachEnd,
                MaterialShowcaseView.ShapeType.CIRCLE
            )

            sequence.addSequenceItem(firstRow, container,
                context.getString(R.string.inboxtour_coach7), coachEnd,
                MaterialShowcaseView.ShapeType.RECTANGLE)

            sequence.start()

            // The position is the index of the dismissed item, in the order queued above.
            sequence.setOnItemDismissedListener { _, position ->
                // click the row once the first item is dismissed
                if (position == 0) {
                    firstRow.performClick()
                }
            }
        }

        /**
         * Here the caller supplies the container, which is both checked for an existing overlay
         * and passed to every item.
         */
        fun showPodcastRowTutorial(fragment: Fragment, firstRow: View, container: ViewGroup) {
            val context = fragment.requireContext()

            val existingTutorial = container.children.find { it is MaterialShowcaseView }
            if (existingTutorial != null) return

            val coachEnd = context.getString(R.string.txt_continue)

            val config = ShowcaseConfig()
            val tutorialColor = Color.argb(180,0,0,0)
            config.maskColor = tutorialColor
            config.delay = 500
            // Width and height are read when this runs, so the row must already be laid out;
            // before layout both are 0.
            config.shape = RectangleShape(firstRow.width, firstRow.height)
            config.skipText = context.getString(R.string.skip)

            val sequence = MaterialShowcaseSequence(context, tutorialIdPods)
            sequence.config = config
            sequence.addSequenceItem(firstRow, container,
                context.getString(R.string.podstour_coach1), coachEnd,
                MaterialShowcaseView.ShapeType.RECTANGLE)

            sequence.addSequenceItem(firstRow, container,
                context.getString(R.string.podstour_coach2), coachEnd,
                MaterialShowcaseView.ShapeType.RECTANGLE)

            sequence.addSequenceItem(firstRow.findViewById(R.id.action_image), container,
                context.getString(R.string.podstour_coach3), coachEnd,
                MaterialShowcaseView.ShapeType.CIRCLE)
            sequence.start()
        }
    }
}
