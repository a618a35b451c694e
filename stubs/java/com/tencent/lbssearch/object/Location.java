// Stand-in for the Tencent LBS search SDK's Location (not served by any registry); the code uses it
// as a type only.
package com.tencent.lbssearch.object;

public class Location {
}
