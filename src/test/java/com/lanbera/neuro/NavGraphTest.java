/*
 * Inflates the main navigation graph in a bare FragmentActivity under Robolectric and checks it
 * against the generated Directions classes. inflateGraph runs before each test and fills the graph
 * field. reach finds an action on a source destination and then that action's target. It compares
 * the arguments the Directions put in their Bundle with the graph's defaults, skipping keys the
 * caller names as required. The tests check the start destination, the targets of two actions, and
 * a pop-only action's options.
 */
package com.lanbera.neuro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavAction;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.FragmentNavigator;

import com.lanbera.neuro.configuration.custom.menu.UserConfigurationMenuFragmentDirections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The navigation graph that MainActivity hosts, checked against the safe-args classes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavGraphTest {
    private NavGraph graph;

    @Before
    public void inflateGraph() {
        // setup() takes the activity through create, start and resume, which gives it the fragment
        // manager the navigator needs.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavController controller = new NavController(activity);
        // The inflater looks up a navigator for each destination type it meets, so the fragment
        // navigator must be registered before inflate runs.
        controller.getNavigatorProvider().addNavigator(new FragmentNavigator(activity,
                activity.getSupportFragmentManager(), android.R.id.content));
        graph = controller.getNavInflater().inflate(R.navigation.nav_graph_main);
    }

    @Test
    public void graphStartsAtSplash() {
        assertEquals(R.id.splash_fragment, graph.getStartDestinationId());
    }

    /**
     * Follows the Directions' action from source and checks that the graph's defaults for it (the
     * action's, then the target's) are the ones the Directions class puts in its Bundle.
     */
    private NavDestination reach(NavDestination source, NavDirections directions, String... required) {
        // source may be the graph itself, which holds the global actions. An unknown action id
        // gives null, and the next line then throws, failing the test.
        NavAction action = source.getAction(directions.getActionId());
        NavDestination target = graph.findNode(action.getDestinationId());
        // Puts the target's argument defaults into a Bundle and then adds the action's defaults
        // over them, so the action's value wins when both give the same key.
        Bundle defaults = target.addInDefaultArgs(action.getDefaultArguments());
        Bundle given = directions.getArguments();
        // Required arguments have no default in the graph, so they are removed before comparing.
        // For example, actionGotoGraphicalProgram(7) puts program_index=7, and dropping it leaves
        // only the keys that have defaults.
        for (String key : required) {
            given.remove(key);
        }
        assertEquals(given.keySet(), defaults.keySet());
        for (String key : given.keySet()) {
            assertEquals(key, given.get(key), defaults.get(key));
        }
        return target;
    }

    @Test
    public void directionsReachTheirDestinations() {
        NavDestination capture = reach(graph, NavGraphMainDirections.actionToBrainCapture());
        assertEquals(R.id.brain_capture_fragment, capture.getId());
        assertEquals("com.lanbera.neuro.device.qr_code.activity.CaptureFragment",
                ((FragmentNavigator.Destination) capture).getClassName());

        NavDestination menu = graph.findNode(R.id.user_configuration_menu_fragment);
        assertEquals(R.id.graphical_program_fragment,
                reach(menu, UserConfigurationMenuFragmentDirections.actionGotoGraphicalProgram(7), "program_index").getId());

        // reachable from any screen, and leaving the search screen rather than opening it again
        NavAction popUp = menu.getAction(NavGraphMainDirections.actionPopUpBrainSearchConnect().getActionId());
        // 0 is no destination id, so navigating with this action only pops the back stack.
        assertEquals(0, popUp.getDestinationId());
        assertEquals(R.id.fragment_brain_search_connect, popUp.getNavOptions().getPopUpToId());
        assertTrue(popUp.getNavOptions().isPopUpToInclusive());
    }
}
