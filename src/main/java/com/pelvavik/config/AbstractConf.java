/*
 * Base for settings classes, each backed by one Config file in the conf directory under the
 * application data directory. Subclasses read through the config field with their own defaults and
 * write through it as well. flush saves when the instance is cached, or when a setter has set
 * updated.
 */
package com.pelvavik.config;

import com.pelvavik.common.util.Config;
import com.pelvavik.constant.SystemConstants;
import com.pelvavik.constant.PathConstants;

import java.io.File;

public abstract class AbstractConf {

    protected static final String CONF_DIR = PathConstants.APPDATA_DIR + "conf"
            + SystemConstants.FILE_SEPARATOR;

    protected Config config;

    protected boolean updated = false;

    private boolean cacheInstance;

    static {
        // Creates the conf directory when the class loads. If that fails, class initialization
        // fails, and so does every subclass.
        File dir = new File(CONF_DIR);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                throw new RuntimeException();
            }
        }
    }

    public AbstractConf(String fileName, boolean cacheInstance) {
        this.cacheInstance = cacheInstance;
        if (cacheInstance) {
            config = Config.getInstance(CONF_DIR + fileName);
        } else {
            config = new Config(CONF_DIR + fileName);
        }
    }

    public void flush() {
        // Cached configs are written on every flush. Uncached ones are written only after updated
        // was set, and the flag is reset either way.
        if (cacheInstance || updated) {
            this.config.flush();
        }
        updated = false;
    }
}
