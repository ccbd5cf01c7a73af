/*
 * Gson maps config_path and match_rule onto configPath and a nested MatchRule, and leaves either
 * one null when its key is absent. Matching goes through getMatchRule().equals(local), and
 * getConfigPath() gives what to fetch. toString includes MatchRule's own text for logging.
 */
package com.selrorix.app.booster.security.bean.http;

import com.google.gson.annotations.SerializedName;

/**
 * rule.json 里的一条规则：匹配条件和匹配后要下载的配置地址
 */
public class Rule {
    @SerializedName("config_path")
    private String configPath;
    @SerializedName("match_rule")
    private MatchRule matchRule;

    public String getConfigPath() {
        return configPath;
    }

    public void setConfigPath(String configPath) {
        this.configPath = configPath;
    }

    public MatchRule getMatchRule() {
        return matchRule;
    }

    public void setMatchRule(MatchRule matchRule) {
        this.matchRule = matchRule;
    }

    @Override
    public String toString() {
        return "Rule{" +
                "configPath='" + configPath + '\'' +
                ", matchRule=" + matchRule +
                '}';
    }
}
