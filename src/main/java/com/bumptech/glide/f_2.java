/*
 * Builds Glide's registry on each get call by handing the stored Glide, module list and app module
 * to RegistryFactory.createAndInitRegistry. The initializing flag catches a module that asks for
 * the registry again while it is still being built.
 */
package com.bumptech.glide;

import androidx.tracing.Trace;

import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.util.GlideSuppliers;

import java.util.List;

public final class f_2 implements GlideSuppliers.GlideSupplier
{
    public boolean initializing;
    public final Glide glide;
    public final List glideModules;
    public final AppGlideModule appModule;
    public f_2(Glide glide, List glideModules, AppGlideModule appModule)
    {
        this.glide = glide;
        this.glideModules = glideModules;
        this.appModule = appModule;
    }

    @Override
    public final Object get()
    {
        // A re-entrant call from inside createAndInitRegistry finds the flag set and fails at once
        // instead of recursing.
        if (initializing)
            throw new IllegalStateException(
                "Recursive Registry initialization! In your AppGlideModule and "
              + "LibraryGlideModules, Make sure you're using the provided Registry rather "
              + "calling glide.getRegistry()!");

        Trace.beginSection("Glide registry");
        initializing = true;

        try
        {
            return RegistryFactory.createAndInitRegistry(glide, glideModules, appModule);
        }
        finally
        {
            // Cleared even when creation throws, so a later call can try again, and the trace
            // section opened above is always closed.
            initializing = false;
            Trace.endSection();
        }
    }
}
