// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

/**
 * Duration is in seconds. The uuid is given when the message is sent.
 */
public class TIMSoundElem extends TIMElem {
    private String path;
    private long duration;
    private String uuid;

    public TIMSoundElem() {
        super(TIMElemType.Sound);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Copies the sent sound file to path.
     */
    public void getSoundToFile(final String path, TIMCallBack cb) {
        TIMServer.run(cb, () -> {
            try {
                Files.copy(Paths.get(this.path), Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new TIMServer.IMError(6004, "cannot get the sound: " + e);
            }
        });
    }

    @Override
    void prepare() {
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }
    }
}
