// Stand-in for the Meicam SDK's com.meicam.sdk.NvsTimeline (not served; plain stand-in): an edit
// timeline; none is ever made here.
package com.meicam.sdk;

public class NvsTimeline {
}
