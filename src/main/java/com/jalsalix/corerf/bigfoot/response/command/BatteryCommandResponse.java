package com.jalsalix.corerf.bigfoot.response.command;

import com.jalsalix.corerf.bigfoot.UnsignedUtils;
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest;

import java.nio.ByteOrder;

import org.jetbrains.annotations.NotNull;

public class BatteryCommandResponse extends CommandResponse<Integer, byte[]> {

    public BatteryCommandResponse(@NotNull CoreRFRequest<Integer> request) {
        super(request);
    }

    /**
     * Converts raw platform response value to a target value Android value.
     *
     * @param value CoreRF original value.
     * @return Converted Android value.
     */
    @Override
    protected Integer convert(byte[] value) {
        return UnsignedUtils.getUInt16(value, 0, ByteOrder.LITTLE_ENDIAN);
    }
}
