/*
 * Gson fills the private data field straight from the answer; getData is null when data was
 * absent.
 */
package com.obmebex.sdkall.response;

import com.obmebex.sdkall.entity.YybEntitys;

/**
 * The answer to a balance check.
 */
public class BanlanceRespose extends Response {
    private YybEntitys data;

    public YybEntitys getData() {
        return data;
    }
}
