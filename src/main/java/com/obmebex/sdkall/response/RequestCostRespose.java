/*
 * Has the same shape as the balance answer; Gson fills data from the cost answer's data member.
 */
package com.obmebex.sdkall.response;

import com.obmebex.sdkall.entity.YybEntitys;

/**
 * The answer to a cost request.
 */
public class RequestCostRespose extends Response {
    private YybEntitys data;

    public YybEntitys getData() {
        return data;
    }
}
