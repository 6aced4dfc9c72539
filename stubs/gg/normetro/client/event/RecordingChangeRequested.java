// Stand-in for the game client (host): written from the calls in this project only.
package gg.normetro.client.event;

import lombok.Data;

@Data
public class RecordingChangeRequested
{
	private boolean cancelled;
}
