package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.utils.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

public abstract class w_2
    extends y_2
{

    public w_2(String s, com.applovin.impl.sdk.p_2 sdk)
    {
        super(s, sdk);
    }

    private JSONObject a(com.applovin.impl.sdk.b.c_2 pendingReward)
    {
        JSONObject obj = i();
        JsonUtils.putString(obj, "result", pendingReward.b());
        Map<String, String> map = pendingReward.a();
        if (map != null)
        {
            JsonUtils.putJSONObject(obj, "params", new JSONObject(map));
        }
        return obj;
    }

    public abstract com.applovin.impl.sdk.b.c_2 b();

    @Override
    public int h()
    {
        return f.a(com.applovin.impl.sdk.c.b_2.bI).intValue();
    }

    public abstract void c();

    public abstract void b(JSONObject json);

    @Override
    public void run()
    {
        com.applovin.impl.sdk.b.c_2 pendingReward = b();
        if (pendingReward != null)
        {
            if (com.applovin.impl.sdk.y_2.a())
            {
                h.b(g, "Reporting pending reward: " + pendingReward + "...");
            }
            a(a(pendingReward), new com.applovin.impl.sdk.network.b_2.c_2<JSONObject>() {

                @Override
                public void a(JSONObject jsonobject, int code)
                {
                    w_2.this.b(jsonobject);
                }

                @Override
                public void a(int code, String in, JSONObject jsonobject)
                {
                    w_2.this.a(code);
                }

            });
            return;
        }
        if (com.applovin.impl.sdk.y_2.a())
        {
            h.e(g, "Pending reward not found");
        }
        c();
    }
}
