package com.dravelin.common.billing.griffin
