// Stand-in for the Crashlytics Answers kit (no-op).
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
}
