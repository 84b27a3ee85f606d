/*
 * A fixed set of five social kinds: Profile, Activity, Mentions, Wall and Reply.
 */
package com.daldetor.letitguide.model;

public enum SocialType{
	Profile,
	Activity,
	Mentions,
	Wall,
	Reply
}
