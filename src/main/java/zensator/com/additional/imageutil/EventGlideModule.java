package zensator.com.additional.imageutil;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide's annotation processor makes GlideApp, the app's Glide entry point, from this module.
 */
@GlideModule
public final class EventGlideModule extends AppGlideModule {
}
