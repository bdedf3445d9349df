/*
 * Empty package-private class with no members.
 */
package com.vallarex.general.channel;

class ChannelPlaceholder {
}
