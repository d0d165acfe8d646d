/**
 * The application is created lazily, so that AppHost does the host's part before its onCreate.
 */
@LazyApplication(LazyLoad.ON)
package com.sydelia.wifix;

import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
